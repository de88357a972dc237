/*
 * Starts the mental analytics screen by reading a mentality result and an image file path from the
 * intent, wrapping the path in an Upload, and placing a MentalAnalyticsFragment with both into the
 * panel. The activity finishes when the fragment reports onFinish.
 */
package com.tencent.tmgp.omawc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.Upload;
import com.tencent.tmgp.omawc.fragment.mentalanalytics.MentalAnalyticsFragment;

public class MentalAnalyticsActivity extends MusicManageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mental_analytics);

        init();
    }

    @Override
    public void init() {
        super.init();

        MentalityResult mentalityResult = getIntent().getParcelableExtra("mentality_result");
        String filePath = getIntent().getStringExtra("file_path");

        Upload upload = new Upload();
        upload.setFilePath(filePath);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        MentalAnalyticsFragment mentalAnalyticsFragment = new MentalAnalyticsFragment();
        mentalAnalyticsFragment.setMentalityResult(mentalityResult);
        mentalAnalyticsFragment.setUpload(upload);
        mentalAnalyticsFragment.setOnMentalAnalyticsListener(new MentalAnalyticsFragment.OnMentalAnalyticsListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });

        // The transaction is allowed to commit even after the state is saved, and the pending
        // transactions are run at once, so the fragment is attached before init returns.
        fragmentTransaction.replace(R.id.mental_analytics_framelayout_fragment_panel, mentalAnalyticsFragment, "mental_analytics").commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void initUI() {
        // This override and the ones below only call the parent class.
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
