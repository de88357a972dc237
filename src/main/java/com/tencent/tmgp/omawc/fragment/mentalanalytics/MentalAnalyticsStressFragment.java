/*
 * Shows a stress score as a circular progress out of 100. Once that animation finishes, it shows
 * the keywords in a tag cloud. Both values come through newInstance and are stored in fields
 * before init runs. init configures the progress view that initUI finds, so initUI must run first.
 * The tag cloud is filled only inside the progress finish callback, which puts it after the
 * animation.
 */
package com.tencent.tmgp.omawc.fragment.mentalanalytics;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.TagCloudView;
import com.tencent.tmgp.omawc.common.widget.circleprogress.CircleProgressView;
import com.tencent.tmgp.omawc.widget.mentalanalytics.MentalAnalyticsCircleProgressView;

public class MentalAnalyticsStressFragment extends BasicFragment {

    /**
     * The keywords array is stored as given, and stressRate is read when init starts the progress.
     */
    public static MentalAnalyticsStressFragment newInstance(String[] keywords, int stressRate) {
        MentalAnalyticsStressFragment fragment = new MentalAnalyticsStressFragment();
        fragment.setKeywords(keywords);
        fragment.setStressRate(stressRate);
        return fragment;
    }

    private MentalAnalyticsCircleProgressView circleProgressView;
    private TagCloudView tagCloudView;

    private String[] keywords;
    private int stressRate;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_mental_analytics_stress;
    }

    @Override
    public void init(View view) {
        super.init(view);

        // Both progress layers are black. The main ring is 8 scaled units thick and the second
        // ring is 2.
        circleProgressView.setProgressColorId(R.color.black);
        circleProgressView.setSecondProgressColorId(R.color.black);
        circleProgressView.setProgressSize(DisplayManager.getInstance().getSameRatioResizeInt(8));
        circleProgressView.setSecondProgressSize(DisplayManager.getInstance().getSameRatioResizeInt(2));
        // stressRate is read against a maximum of 100, so 65 fills about two thirds of the circle.
        circleProgressView.progress(stressRate, 100, new CircleProgressView.OnCircleProgressListener() {
            @Override
            public void onFinish() {
                // Five fixed slots: sizes of 50, 70, 40, 25 and 25 scaled units, with the first
                // slot unstyled and the rest styled. The keywords array is passed as given, and
                // its length is not checked against these five slots.
                int[] keywordSize = new int[5];
                keywordSize[0] = DisplayManager.getInstance().getSameRatioResizeInt(50);
                keywordSize[1] = DisplayManager.getInstance().getSameRatioResizeInt(70);
                keywordSize[2] = DisplayManager.getInstance().getSameRatioResizeInt(40);
                keywordSize[3] = keywordSize[4] = DisplayManager.getInstance().getSameRatioResizeInt(25);
                boolean[] keywordStyles = new boolean[5];
                keywordStyles[0] = false;
                keywordStyles[1] = true;
                keywordStyles[2] = true;
                keywordStyles[3] = true;
                keywordStyles[4] = true;
                tagCloudView.show(keywords, keywordSize, keywordStyles);
            }
        });
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        circleProgressView = (MentalAnalyticsCircleProgressView) view.findViewById(R.id.mental_analytics_stress_mentalanalyticscircleprogressview);
        tagCloudView = (TagCloudView) view.findViewById(R.id.mental_analytics_stress_tagcloudview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        // Padding of 40 scaled units goes on the inner parent panel, not on the root view.
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.mental_analytics_stress_parent_panel), 40);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    /**
     * Must be set before init, since the tag cloud reads this array only when the progress
     * finishes.
     */
    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    /**
     * Read once by init, so changing it later does not restart the progress.
     */
    public void setStressRate(int stressRate) {
        this.stressRate = stressRate;
    }
}
