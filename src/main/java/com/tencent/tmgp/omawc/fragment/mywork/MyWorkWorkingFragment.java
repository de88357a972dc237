/*
 * Lists the user's in-progress canvases, read once from the local Database in initVariables.
 * Nothing is paged, so init attaches the adapter and marks the grid as already on its last page.
 * Tapping a canvas opens a CanvasDialog, and its start action opens the paint page with that
 * canvas.
 */
package com.tencent.tmgp.omawc.fragment.mywork;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.MyWorkAdapter;
import com.tencent.tmgp.omawc.adapter.WorkingAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.widget.canvas.CanvasDialog;

import java.util.ArrayList;

public class MyWorkWorkingFragment extends MyWorkManageFragment<Canvas> {
    private WorkingAdapter workingAdapter;
    /**
     * Starts as an empty list, so if the Database read throws, the page shows the empty view.
     */
    private ArrayList<Canvas> canvases = new ArrayList<>();

    public static MyWorkWorkingFragment newInstance() {
        return new MyWorkWorkingFragment();
    }

    @Override
    public void init(View view) {
        super.init(view);
        setAdapter();
        // Passes true because every canvas is already loaded and nextLoad does nothing. The
        // setAdapter call inside this method only replaces the items of the adapter attached just
        // above.
        endWorkingWorks(true);
    }
    @Override
    public void initVariables() {
        super.initVariables();
        try {
            canvases = Database.getInstance().getWorkingCanvases();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    @Override
    protected String getEmptyDescription() {
        return getString(R.string.my_work_working_empty_message);
    }
    @Override
    protected void nextLoad(Canvas lastT) {}
    @Override
    protected MyWorkAdapter<Canvas> getAdapter() {
        if (NullInfo.isNull(workingAdapter)) {
            // The adapter is built on the canvases field; later calls push that field into the
            // same adapter through replace.
            workingAdapter = new WorkingAdapter(canvases);
            workingAdapter.setOnSimpleListener(new OnSimpleListener<Canvas>() {
                @Override
                public void onItemClick(Canvas item, int position) {
                    showDialogCanvas(item);
                }
            });
        } else {
            workingAdapter.replace(canvases);
        }
        return workingAdapter;
    }

    private void endWorkingWorks(boolean isLast) {
        // Also treats a null list as empty, which covers the Database returning null.
        boolean isEmpty = (NullInfo.isNull(canvases) || canvases.size() <= 0);
        setAdapter();
        setLoadState(isEmpty, isLast);
    }
    private void showDialogCanvas(Canvas canvas) {
        CanvasDialog dialog = new CanvasDialog();
        dialog.setCanvas(canvas);
        dialog.setOnCanvasListener(new CanvasDialog.OnCanvasListener() {
            @Override
            public void onStart(Canvas canvas) {
                try {
                    replace(MainFragmentManager.MainPage.PAINT, (new Options()).data(null, canvas));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Added through the child fragment manager under the tag canvas, with no check for an
        // existing dialog. commitAllowingStateLoss lets the transaction run even after the state
        // is saved, but the dialog may then be lost when the state is restored.
        fragmentTransaction.add(dialog, "canvas");
        fragmentTransaction.commitAllowingStateLoss();
    }
}
