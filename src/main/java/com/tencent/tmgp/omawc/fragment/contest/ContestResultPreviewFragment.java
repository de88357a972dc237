/*
 * Shows a contest's section summary: a winner view filled from the contest, and a section label
 * built from a format string and the contest title. setContest must be called before init, which
 * passes the stored contest to update. update can be called again later with another contest to
 * refresh both views.
 */
package com.tencent.tmgp.omawc.fragment.contest;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.contest.ContestWinnerView;

import java.util.Locale;

/**
 * 콘테스트 결과 구간 정보
 */
public class ContestResultPreviewFragment extends BasicFragment implements View.OnClickListener{

  private Contest contest;

  private ContestWinnerView contestWinnerView;
  private ResizeTextView resizeTextViewSecionTimes;

  @Override
  public int getInflateResourceId() {
    return R.layout.fragment_contest_result_preview;
  }

  @Override
  public void init(View parentView) {
    super.init(parentView);

    // Uses the contest stored by setContest; if none was set, update leaves the views as inflated.
    update(contest);
  }

  @Override
  public void initUI(View parentView) {
    super.initUI(parentView);
    contestWinnerView = (ContestWinnerView) parentView.findViewById(R.id.contest_result_preview_contestwinnerview);
    resizeTextViewSecionTimes = (ResizeTextView) parentView.findViewById(R.id.contest_result_preview_resizetextview_secion_times);
  }

  @Override
  public void initUISize(View parentView) {
    super.initUISize(parentView);
    // The section panel spans the full width, with its height of 54 scaled by DisplayManager.
    DisplayManager.getInstance().changeSameRatioLayoutParam(parentView.findViewById(R.id.contest_result_preview_framelayout_section_panel), LinearLayout.LayoutParams.MATCH_PARENT, 54);
    DisplayManager.getInstance().changeSameRatioMargin(contestWinnerView, 0, 20, 0, 10);
    DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewSecionTimes, 22, 0, 22, 0);
  }

  @Override
  public void setEventListener(View parentView) {
    super.setEventListener(parentView);
  }

  @Override
  public void error(int errorCode) {
    super.error(errorCode);
  }

  @Override
  public void clear() {
    super.clear();
  }

  @Override
  public void onClick(View v) {
    // Only the tap sound plays; no action is tied to any view id.
    SoundManager.getInstance().playButtonTap();
  }

  public void setContest(Contest contest){
    this.contest = contest;
  }

  public void update(Contest contest){
    // A null contest is ignored, so both views keep whatever they showed before.
    if (!NullInfo.isNull(contest)){
      contestWinnerView.update(contest);

      resizeTextViewSecionTimes.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_result_preview_section_format), contest.getTitle()));
    }
  }
}
