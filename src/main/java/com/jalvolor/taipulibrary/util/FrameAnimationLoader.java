/*
 * Plays frame animations described by an XML resource of item elements, each giving a drawable and
 * a duration. loadAndPlayFrames reads every frame's raw bytes on a worker thread. It then shows
 * the frames in turn on a main-looper handler, decoding each next frame on its own thread while
 * the current one is on screen and recycling the one before. The handler, frameRunnable and
 * running fields link playback to stop(). playXmlAnimation instead decodes all frames at once on
 * the calling thread and plays them a single time.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimationLoader {

    /**
     * data holds the raw bytes read at load time, and drawable holds the decoded bitmap while it
     * is needed. decoded is a handshake flag between the frame timer and the decode thread: the
     * first of the two to arrive sets it to true, and the second finds it true and shows the
     * frame.
     */
    public static class Frame{
        boolean decoded;
        Drawable drawable;
        byte[] data;
        int duration;
        public Frame(){
            decoded = false;
        }
    };

    public static interface FramesListener{
        void onFramesLoaded(List<Frame> frames);
    };


    /**
     * Main-looper handler for all playback steps. parseFrames creates it when null and stop sets
     * it to null; posted runnables compare against it to notice a stop.
     */
    public Handler handler;
    public Runnable frameRunnable;
    /**
     * Checked at the end of each pass to decide whether to loop again.
     */
    public AtomicBoolean running = new AtomicBoolean(true);

    public FrameAnimationLoader(){

    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(inputStream, output);
        return output.toByteArray();
    }

    /**
     * Returns -1 once the count passes Integer.MAX_VALUE, for example after 3,000,000,000 bytes,
     * although all the bytes are still written to output.
     */
    public static int copyStream(InputStream input, OutputStream output) throws IOException {
        long count = copyStreamLong(input, output);
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    public static long copyStreamLong(InputStream input, OutputStream output) throws IOException {
        int n;
        byte[] buffer = new byte[4 * 1024];

        long count = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }


    /**
     * Runs the start listener once the frames arrive on the main thread, then loops until stop.
     * The finish listener runs at the end of every pass.
     */
    public void loadAndPlayFrames(int resId, ImageView imageView, Runnable animationStartListener, Runnable animationFinishListener){
        loadFrames(resId, imageView.getContext(), new FramesListener() {
            @Override
            public void onFramesLoaded(List<Frame> frames) {
                // running is replaced with a new instance on every load, so a flag left false by
                // stop does not keep the animation from looping.
                running = new AtomicBoolean(true);
                if (animationStartListener!=null) {
                    animationStartListener.run();
                }
                FrameAnimationLoader.this.playFrames(frames, imageView, animationFinishListener);
            }
        });
    }


    private void loadFrames(int resId, Context context, FramesListener listener){
        parseFrames(resId, context, listener);
    }

    /**
     * Parsing and resource reading happen on a worker thread.
     */
    private void parseFrames(final int resId, final Context context, final FramesListener listener){
        // The handler is created on the main looper when first needed, so a loader that stop has
        // reset gets a new one on the next load. It is taken here, before the worker starts, so a
        // stop() during loading cannot leave the worker without one.
        if (FrameAnimationLoader.this.handler == null)
            FrameAnimationLoader.this.handler = new Handler(context.getMainLooper());
        final Handler loadHandler = handler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Frame> frames = new ArrayList<>();
                XmlResourceParser parser = context.getResources().getXml(resId);
                int event;
                try {
                    event = parser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                if ("item".equals(parser.getName()) ){
                                    byte[] frameBuffer = null;
                                    int duration = 1000;
                                    for(int i =0 , L = parser.getAttributeCount();i<L;i++){
                                        String attr = parser.getAttributeName(i);
                                        if ("drawable".equals(attr)) {
                                            // Compiled references read as "@" plus the decimal
                                            // resource ID, so "@123" gives 123. The file's bytes
                                            // are kept undecoded until the frame is about to be
                                            // shown.
                                            int frameId = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                            frameBuffer = FrameAnimationLoader.readAllBytes(context.getResources().openRawResource(frameId));
                                        }else if("duration".equals(attr)){
                                            duration = parser.getAttributeIntValue(i, 1000);
                                        }
                                    }

                                    // Every item needs a drawable attribute, since showFrame reads
                                    // data.length of each frame it decodes.
                                    Frame frame = new Frame();
                                    frame.data = frameBuffer;
                                    frame.duration = duration;
                                    frames.add(frame);

                                }
                                break;
                            case XmlPullParser.END_TAG:
                                break;
                        }
                        event = parser.next();
                    }

                } catch (IOException e) {
                    // A read or parse error ends the loop, but the frames gathered so far are
                    // still posted.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                loadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop() during loading dropped this handler, so the frames are not played.
                        if (loadHandler != handler) return;
                        if (listener!=null)
                            listener.onFramesLoaded(frames);
                    }
                });
            }
        }).start();
    }
    
    private void playFrames(final List<Frame> frames, final ImageView imageView, final Runnable finishListener){
        showFrame(frames, imageView, finishListener, 0);
    }

    private void showFrame(final List<Frame> frames, final ImageView imageView,final Runnable finishListener, final int index){
        // frames must hold at least one entry, as every pass starts at index 0.
        final Frame frame = frames.get(index);
        // Frame 0 is decoded here on the main thread at the start of each pass. Later frames were
        // already decoded by the thread started while their predecessor was shown.
        if (index==0) {
            frame.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
        }else{
            // release the previous frame's bitmap before showing the next one
            Frame preFrame = frames.get(index-1);
            // Recycling frees the bitmap. Clearing drawable and decoded lets the next pass decode
            // this frame again and redo its handshake.
            BitmapDrawable d = (BitmapDrawable) preFrame.drawable;
            d.getBitmap().recycle();
            preFrame.drawable = null;
            preFrame.decoded = false;
        }

        imageView.setImageDrawable(frame.drawable);
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                // If anything else has set the view's drawable in the meantime, the chain ends
                // here.
                if (imageView.getDrawable() == frame.drawable) {
                    if (index + 1 < frames.size()) {
                        Frame nextFrame = frames.get(index + 1);
                        // Timer side of the handshake: show the next frame if its decode has
                        // already posted; otherwise mark it, so the decode post shows it.
                        if (nextFrame.decoded) {
                            showFrame(frames, imageView, finishListener, index + 1);
                        }else{
                            nextFrame.decoded = true;
                        }
                    } else {
                        // The finish listener runs at the end of every pass, and a new pass starts
                        // unless stop has swapped running to false.
                        if (finishListener != null) {
                            finishListener.run();
                        }
                        if (running.get()) {
                            showFrame(frames, imageView, finishListener, 0);
                        }
                    }
                }
            }
        };
        handler.postDelayed(frameRunnable, frame.duration);

        if (index+1<frames.size()){
            // The next frame is decoded on a worker thread; the handshake runs on the handler.
            final Handler frameHandler = handler;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Frame nextFrame = frames.get(index + 1);
                    // A frame that still holds a drawable is neither decoded nor posted. This is
                    // the case for the last frame on later passes: showFrame(0) never recycles it,
                    // and its decoded flag stays true from the pass before, so the timer branch
                    // alone advances to it.
                    if (nextFrame.drawable!=null) return;
                    nextFrame.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(nextFrame.data, 0, nextFrame.data.length));
                    frameHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // stop sets handler to null, so a post from a thread started before
                            // the stop no longer matches and is dropped.
                            if (frameHandler != handler) return;
                            if (nextFrame.decoded){
                                showFrame(frames, imageView, finishListener, index + 1);
                            }else{
                                nextFrame.decoded = true;
                            }
                        }
                    });
                }
            }).start();
        }



    }


    /**
     * The duration parameter acts as a running default. A duration attribute overwrites it for its
     * own item and for every later item without one, so a call with 100 and items of 50 and none
     * gives 50 and 50. Display posts through the handler field, which must be non-null, as it is
     * after a load and before stop.
     */
    public void playXmlAnimation(final int resId, final ImageView imageView, final Runnable animationStartListener, final Runnable animationFinishListener,int duration) throws IOException, XmlPullParserException {
        AnimationDrawable frameAnim = new AnimationDrawable();
        XmlResourceParser parser = imageView.getContext().getResources().getXml(resId);
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("item".equals(parser.getName()) ){
                        Drawable frame = null;
                        int frameId = 0;
                        for(int i =0 , L = parser.getAttributeCount();i<L;i++){
                            String attr = parser.getAttributeName(i);
                            if ("drawable".equals(attr)) {
                                frameId = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                byte[] data = FrameAnimationLoader.readAllBytes(imageView.getContext().getResources().openRawResource(frameId));
                                final BitmapDrawable bitmapDrawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
                                frame = bitmapDrawable;
                            }else if("duration".equals(attr)){
                                duration = parser.getAttributeIntValue(i, 66);
                            }
                        }
                        frameAnim.addFrame(frame, duration);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            event = parser.next();
        }
        if (animationStartListener!=null){
            animationStartListener.run();
        }
        showAnimationFrame(frameAnim, imageView, animationFinishListener, 0);
    }

    /**
     * Plays once: after the last frame it runs the finish listener and stops, without checking
     * running.
     */
    private void showAnimationFrame(final AnimationDrawable animationDrawable, final ImageView imageView,final Runnable finishListener, final int index){
        final Drawable frame = animationDrawable.getFrame(index);
        imageView.setImageDrawable(frame);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageView.getDrawable()==frame){
                    if (index+1<animationDrawable.getNumberOfFrames()) {
                        showAnimationFrame(animationDrawable, imageView, finishListener, index + 1);
                    }else if (finishListener!=null){
                        finishListener.run();
                    }
                }
            }
        }, animationDrawable.getDuration(index));

    }

    /**
     * Swapping running to false prevents another pass, and clearing the handler's queue cancels
     * the pending timer. Setting handler to null makes posts still coming from worker threads fail
     * their handler check. The next load creates a new handler.
     */
    public void stop(){
        this.running = new AtomicBoolean(false);
        if (handler!=null  ) {
            handler.removeCallbacks(frameRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    
}
