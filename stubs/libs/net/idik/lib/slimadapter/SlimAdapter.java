// Stand-in for SlimAdapter 2.x (not served here): a RecyclerView adapter that picks the item layout
// and SlimInjector by the data item's class, on the served support RecyclerView.
package net.idik.lib.slimadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.Holder> {

    private final List<Class<?>> types = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector> injectors = new ArrayList<>();
    private List<?> data = new ArrayList<>();

    protected SlimAdapter() {
    }

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        Type t = injector.getClass().getGenericInterfaces()[0];
        Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
        types.add((Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg));
        layouts.add(layoutRes);
        injectors.add(injector);
        return this;
    }

    public SlimAdapter attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isInstance(item)) return i;
        }
        throw new IllegalStateException("No injector registered for " + item.getClass().getName());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        return new Holder(v);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        injectors.get(holder.getItemViewType()).onInject(data.get(position), holder);
    }

    public static class Holder extends RecyclerView.ViewHolder implements IViewInjector {
        private final SparseArray<View> views = new SparseArray<>();

        Holder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends View> T findViewById(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }

        @Override
        public IViewInjector text(int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return this;
        }

        @Override
        public IViewInjector textColor(int id, int color) {
            ((TextView) findViewById(id)).setTextColor(color);
            return this;
        }

        @Override
        public IViewInjector visibility(int id, int visibility) {
            findViewById(id).setVisibility(visibility);
            return this;
        }

        @Override
        public IViewInjector gone(int id) {
            return visibility(id, View.GONE);
        }

        @Override
        public IViewInjector selected(int id, boolean selected) {
            findViewById(id).setSelected(selected);
            return this;
        }

        @Override
        public IViewInjector clicked(int id, View.OnClickListener listener) {
            findViewById(id).setOnClickListener(listener);
            return this;
        }
    }
}
