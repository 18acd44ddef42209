/*
 * Plays gift animations one at a time from a queue of gift ids taken from JSON messages. addData
 * queues each liveGiftId and starts a chain if none is running. Each step, show, takes one id and
 * looks up its resources in GiftItemResUtils. It then either decodes and plays the SVGA asset or
 * moves straight on to the next id. The animation's onFinished callback continues the chain.
 * onPause stops ids being taken, and onResume restarts the chain when ids are waiting. isOnResume
 * and isPlaying are shared by all these paths.
 */
package com.torrator.yitoplib.commin;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.bean.GifRes;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

public class GiftManager {
    private SVGAImageView svgaView;
    private SVGADrawable drawable;
    private SVGAParser parser;
    /**
     * Holds at most 1024 ids, and put blocks the calling thread while it is full. Ids stay queued
     * through a pause and play after onResume.
     */
    private BlockingQueue<String> gifts = new ArrayBlockingQueue<>(1024);
    private Disposable disposable;
    /**
     * Cleared by stopPlaying and set by onResume. While it is false the mapper takes nothing, so
     * the chain ends.
     */
    private boolean isOnResume = true;
    /** A chain is taking and playing gifts; it ends when it finds the queue empty or paused. */
    private boolean isPlaying;

    public GiftManager(Activity ctx, SVGAImageView svgaImageView) {
        this.svgaView = svgaImageView;
        // runOnUiThread runs the block at once when the constructor is called on the UI thread and
        // otherwise posts it there; parser is set only when it runs.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parser = new SVGAParser(ctx);
            }
        });
    }

    public void addData(JSONObject object) {
        Logs.i(this, "add:" + object.toString());
        // Messages without liveGiftId return here and never reach the queue.
        String id = JSONUtils.getJStr(object, "liveGiftId");
        if (id == null) {
            return;
        }
        try {
            gifts.put(id);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Starts playback only when no chain is running; a running one takes this id in turn.
        if (!isPlaying) showGift();
    }

    private class GiftItem {

    }

    public void onResume() {
        isOnResume = true;
        if (gifts.size() > 0 && !isPlaying) {
            showGift();
        }
    }

    public void onPause() {
        stopPlaying();
    }

    private void dispose() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void showGift() {
        isPlaying = true;
        show();
    }

    private void show() {
        // Observable.just emits the queue itself, so the take happens inside subscribe on the
        // calling thread, and only the resulting id is delivered on the main thread. Checking size
        // first keeps take from waiting on an empty queue.
        Observable.just(gifts).map(new Function<BlockingQueue<String>, String>() {
            @Override
            public String apply(BlockingQueue<String> queue) throws Exception {
                if (queue.size() > 0 && isOnResume) {
                    return queue.take();
                } else {
                    return null;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String id) {
                if (id == null) {
                    isPlaying = false;
                    dispose();
                    return;
                }

                Logs.i(GiftManager.this, "show:" + id);

                GifRes res = GiftItemResUtils.getGiftResbyid(id);
                if (res != null) {
                    // Only ids with a non-empty SVGA path play. Unknown ids and GIF-only ids ("7"
                    // to "16") fall through to showGift, which takes the next id at once.
                    if (!StringUtil.isEmpty(res.getSvga())) {
                        loadSvga(res.getSvga());
                        return;
                    }
                }
                showGift();
            }

            @Override
            public void onError(Throwable e) {
                isPlaying = false;
                dispose();
            }

            @Override
            public void onComplete() {
                dispose();
            }
        });
    }

    private void loadSvga(String fileUrl) {
        // Decodes from the app's assets, so the paths in GiftItemResUtils are asset paths.
        parser.decodeFromAssets(fileUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                drawable = new SVGADrawable(videoEntity);
                svgaView.setImageDrawable(drawable);
                // A single loop means onFinished fires once per gift and drives the next show.
                svgaView.setLoops(1);
                svgaView.startAnimation();
                svgaView.setCallback(callback);
            }

            @Override
            public void onError() {
                ToastUtils.showShort("动画解析出错！");
                // On a decode failure the chain goes on to the next id instead of ending, and
                // isPlaying stays true.
                show();
            }
        });
    }

    public void stopPlaying() {
        isOnResume = false;
        // a chain stopped before it played ends here; one already playing ends when it finishes
        if (disposable != null) isPlaying = false;
        dispose();
    }

    private SVGACallback callback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            // Clears the last frame so the view is blank between gifts.
            svgaView.setClearsAfterStop(true);
            show();
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };
}
