/*
 * Browses external storage in a plain list, starting at its root. show loads a directory into
 * files and into the adapter in the same order, so a tapped row's position indexes its File. open
 * descends into a folder, or returns a file's absolute path and finishes. Back steps up one level
 * until the root, then leaves with the default cancelled result.
 */
package cn.mivetia.yyny.component.ychat.file.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Lists a directory (folders first); a folder opens, a file is returned in "EXTRA_DATA_PATH".
public class FileBrowserActivity extends Activity {

    public static final String EXTRA_DATA_PATH = "EXTRA_DATA_PATH";

    private final List<File> files = new ArrayList<>();
    private final File root = Environment.getExternalStorageDirectory();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private File dir;

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileBrowserActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(files.get(position)));
        layout.addView(pathView);
        layout.addView(list);
        setContentView(layout);
        show(root);
    }

    private void show(File d) {
        dir = d;
        files.clear();
        File[] children = d.listFiles();
        // listFiles returns null for an unreadable path, which leaves the list empty instead of
        // failing.
        if (children != null) {
            // Folders sort before files, then names compare ignoring case; for example, "b/" and
            // "Z/" come before "a.txt".
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            files.addAll(Arrays.asList(children));
        }
        adapter.clear();
        for (File f : files) {
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        pathView.setText(d.getPath());
    }

    private void open(File f) {
        if (f.isDirectory()) {
            show(f);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DATA_PATH, f.getAbsolutePath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // File.equals compares paths, so climbing back through getParentFile matches root again.
        if (dir.equals(root)) {
            super.onBackPressed();
        } else {
            show(dir.getParentFile());
        }
    }
}
