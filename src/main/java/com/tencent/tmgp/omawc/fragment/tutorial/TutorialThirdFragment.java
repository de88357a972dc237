/*
 * Shows the player's finished canvas on the publish layout as one tutorial step, plays two
 * character chat lines, then points a coach mark at the done button. Tapping the highlighted
 * button runs SaveAsyncTask, which packages the publish data into a Result and passes it to
 * TutorialActivity.next. Setters must run before the view is built, because init reads canvas (set
 * directly or taken from publish in initVariables) and expects tutorialChat from initUI to exist
 * once super.init returns. The shared stats flag marks a save in progress so repeated taps do not
 * start a second task.
 */
package com.tencent.tmgp.omawc.fragment.tutorial;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.TutorialActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.Publish;
import com.tencent.tmgp.omawc.dto.Result;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;
import com.tencent.tmgp.omawc.manager.PaintScoreManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.coachmark.CoachMarkDialog;
import com.tencent.tmgp.omawc.widget.publish.CircleCloseIconView;
import com.tencent.tmgp.omawc.widget.publish.PublishActionView;
import com.tencent.tmgp.omawc.widget.publish.PublishLoadImageView;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChat;

import java.io.File;

public class TutorialThirdFragment extends BasicFragment {
    /**
     * Paired by index with messages: hueContinueTalk reads characters[i] and messages[i] together,
     * so both arrays must hold at least end + 1 entries (two for the 0..1 run in showHue).
     */
    private final int[] characters = { R.drawable.tutorial_chat_hue_character_icon_04, R.drawable.tutorial_chat_hue_character_icon_03 };
    private final int[] messages = { R.string.tutorial_message_17, R.string.tutorial_message_18 };

    private ProgressWheel progressWheel;
    private PublishActionView publishActionView;
    private TutorialChat tutorialChat;
    private IconView iconViewChangeAction;
    private PublishLoadImageView publishLoadImageViewPublishImg;
    private CircleCloseIconView circleCloseIconView;
    private ResizeTextView resizeTextViewDone;
    private ResizeTextView resizeTextViewLater;

    private FrameLayout parent;

    private Library library;
    private Canvas canvas;
    private Publish publish;
    private boolean useFilter;
    private boolean useQuadruple;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_publish;
    }

    @Override
    public void init(View view) {
        super.init(view);

        // Any failure while locating the file or starting the load is logged and shown as an error
        // dialog, but showHue below still runs, so the chat plays even without an image.
        try {
            File file = FileManager.getInternalFile(canvas.getCanvasName());
            // Integer.MIN_VALUE requests the original image size
            ImageManager.makeFileToBitmap(getContext(), file, new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Runs asynchronously once the bitmap is decoded, possibly after the chat has
                    // started.
                    publishLoadImageViewPublishImg.load(bitmap).show();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            dataError();
        }


        // Starts the chat right away rather than waiting for the image callback.
        showHue();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // When a publish is set, its canvas replaces any canvas given through setCanvas.
        if(!NullInfo.isNull(this.publish)) {
            this.canvas = this.publish.getCanvas();
        }
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        parent = (FrameLayout) view.findViewById(R.id.publish_parent);

        iconViewChangeAction = (IconView) view.findViewById(R.id.publish_iconview_change_action);
        circleCloseIconView = (CircleCloseIconView) view.findViewById(R.id.publish_circlecloseiconview_close);
        publishActionView = (PublishActionView) view.findViewById(R.id.publish_publishactionview);
        publishActionView.setLock(true);
        resizeTextViewLater = (ResizeTextView) view.findViewById(R.id.publish_resizetextview_later);
        resizeTextViewDone = (ResizeTextView) view.findViewById(R.id.publish_resizetextview_done);
        publishLoadImageViewPublishImg = (PublishLoadImageView) view.findViewById(R.id.publish_publishloadimageview_publish_img);
        progressWheel = (ProgressWheel) view.findViewById(R.id.publish_progresswheel);

        // Added last to the FrameLayout, so the chat draws above every other child of the publish
        // layout.
        tutorialChat = new TutorialChat(getContext());
        tutorialChat.setVisibility(View.INVISIBLE);
        parent.addView(tutorialChat);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // Each call passes margin or padding values to DisplayManager's same-ratio resizing
        // instead of setting raw pixels.
        DisplayManager.getInstance().changeSameRatioMargin(circleCloseIconView, 22, 22, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(publishActionView, 38, 34 , 38, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.publish_framelayout_img_panel), 0, 40, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.publish_framelayout_bottom_menu_panel), 0, 40, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.publish_resizetextview_title), 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.publish_resizetextview_description), 0, 12, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.publish_twolinelinearlayout_content_panel), 34);
        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewLater, 50, 0, 50, 0);
        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewDone, 50, 0, 50, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);

    }

    @Override
    public void clear() {
        // A TodayCanvas triggers the today-canvas broadcast before the base cleanup, so listeners
        // hear about it as the fragment is cleared.
        if(!NullInfo.isNull(this.canvas) && this.canvas instanceof TodayCanvas) {
            BroadcastInfo.sendBroadcastTodayCanvas();
        }
        super.clear();
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setPublish(Publish publish) {
        this.publish = publish;
    }

    /**
     * stats is set to WORKING before the task starts and reset to NONE in onPostExecute, so a
     * second tap during a save is ignored.
     */
    private void save(boolean isResult) {
        if(!isWorking()) {
            stats = ViewStats.Stats.WORKING;
            new SaveAsyncTask(isResult).execute();
        }
    }

    /**
     * Passes the result to the host activity, which is null on the isResult false path; the cast
     * requires the fragment to be hosted by TutorialActivity.
     */
    private void saveEnd(Result result, boolean isResult) {
        ((TutorialActivity) getActivity()).next(result);
    }

    private void dataError() {
        ErrorDialog.show(AppInfo.getString(R.string.error_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Posting through tutorialChat delays the first line by 400 ms on the UI thread, then plays
     * messages 0 through 1 and finally shows the coach mark.
     */
    private void showHue() {
        tutorialChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                hueContinueTalk(0, 1, new TutorialChat.OnTutorialChatListener() {
                    @Override
                    public void onNext() {
                        publishCoachMark();
                    }
                });
            }
        }, 400);
    }

    /**
     * Recursive chain driven by the chat's own onNext. For example, with progress 0 and end 1, it
     * shows entry 0; its onNext sees 0 != 1 and calls itself with 1; that call's onNext sees 1 ==
     * 1 and fires the outer listener.
     */
    private void hueContinueTalk(final int progress, final int end, final TutorialChat.OnTutorialChatListener tutorialChatListener) {
        tutorialChat.hue(characters[progress], getString(messages[progress]), new TutorialChat.OnTutorialChatListener() {
            @Override
            public void onNext() {
                if(progress == end) {
                    tutorialChatListener.onNext();
                } else {
                    hueContinueTalk(progress + 1, end, tutorialChatListener);
                }
            }
        });
    }

    /**
     * Reads the done button's on-screen bounds so the rounded highlight, with a radius of 10 after
     * same-ratio scaling, sits over it; the button must already be laid out for the rect to be
     * valid.
     */
    private void publishCoachMark() {
        Rect rect = new Rect();
        resizeTextViewDone.getGlobalVisibleRect(rect);

        CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
        coachMarkDialog.roundRect(CoachMarkInfo.CoachMarkHand.LEFT, rect, DisplayManager.getInstance().getSameRatioResizeInt(10), true);
        coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
            @Override
            public void onCurrect() {
                SoundManager.getInstance().playButtonTap();
                save(true);
            }
        });
        // Uses the child fragment manager so the dialog is tied to this fragment's lifecycle.
        coachMarkDialog.show(getChildFragmentManager(), "tutorial_publish");
    }

    /**
     * Background step only checks cancellation; all real work happens in onPostExecute on the UI
     * thread.
     */
    private class SaveAsyncTask extends AsyncTask<Void, Void, Boolean> {
        boolean isResult;

        public SaveAsyncTask(boolean isResult) {
            // The progress indicator starts when the task is constructed, which is on the UI
            // thread inside save.
            LoadProgress.start();
            this.isResult = isResult;
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            if(isCancelled()) {
                return false;
            } else {
                return true;
            }
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if(isCancelled()) {
                LoadProgress.close();
                stats = ViewStats.Stats.NONE;
            } else {
                try {

                    if(!isResult) {
                        saveEnd(null, false);
                    } else {
                        // Builds the Result from publish's PaintScoreManager after applying the
                        // two filter flags; publish must be non-null here, or the exception is
                        // caught below.
                        Result result = new Result();
                        PaintScoreManager paintScoreManager = publish.getPaintScoreManager();
                        paintScoreManager.setCheck4XFilter(useQuadruple);
                        paintScoreManager.setCheckImageFilter(useFilter);
                        result.setPaintScoreManager(paintScoreManager);
                        result.setCanvas(canvas);
                        result.setPublish(publish);
                        result.setLibrary(library);
                        saveEnd(result, true);
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }


                LoadProgress.close();
                stats = ViewStats.Stats.NONE;
            }
        }
    }
}
