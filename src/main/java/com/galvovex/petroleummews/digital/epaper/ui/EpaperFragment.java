/*
 * Runs the e-paper screen: two tabs swap a container between PaperLayoutFragment and
 * PaperListFragment, and buttons open the history screen and the side menu. onCreateView wires the
 * views and calls refreshView, which creates an EpaperPresenter once and starts it in layout mode.
 * The presenter's reply comes back through setView, which colours the tabs and swaps the child. A
 * selection from the history screen is kept as an "id:date" string and copied into the chosen
 * child before each swap. onDestroy detaches the presenter so late replies skip this fragment.
 */
package com.galvovex.petroleummews.digital.epaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.digital.Constants;
import com.galvovex.petroleummews.digital.EpaperBaseFragment;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.petroleummews.digital.epaper.p.EpaperPresenter;
import com.galvovex.petroleummews.digital.epaper.p.IEpaperPresenter;
import com.galvovex.petroleummews.digital.epaper.v.IEpaperView;
import com.galvovex.petroleummews.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TypefaceTextView;

public class EpaperFragment extends EpaperBaseFragment implements IEpaperView,View.OnClickListener {
    private PaperLayoutFragment paperLayoutFragment;
    private PaperListFragment paperListFragment;
    /**
     * Static, so these tab views are shared by every instance rather than owned by one fragment;
     * onDestroyView nulls l2 and l4.
     */
    public static LinearLayout l2;
    public static LinearLayout l3;
    public static LinearLayout l4;
    private TypefaceTextView tv2;
    private TypefaceTextView tv3;
    private NfProgressBar mLoadingView;
    private  IEpaperPresenter presenter;
    private EPaperLayoutResponse response;
    /**
     * Selection returned by the history screen as "id:date"; null means none, and it is passed to
     * each child fragment on a swap.
     */
    private String curLayoutIdAndDate;
    private RelativeLayout home_slideleft;
    private RelativeLayout main_history_btn;
    private TypefaceTextView textViewDate;

    public EpaperFragment(){

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView=inflater.inflate(R.layout.fragment_epaper, container, false);
        // setLoading looks up progress_bar instead if this lookup returns null.
        mLoadingView = (NfProgressBar) mainView.findViewById(R.id.digital_progress);

        l2 = (LinearLayout) mainView.findViewById(R.id.l2);
        // l2 goes through onClick below, while l3 and l4 get direct listeners that call the same
        // handlers.
        l2.setOnClickListener(this);
        l3 = (LinearLayout) mainView.findViewById(R.id.l3);
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paperListOnClick(v);

            }
        });
        l4 = (LinearLayout) mainView.findViewById(R.id.l4);
        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyOnClick(v);
            }
        });
        home_slideleft= (RelativeLayout) mainView.findViewById(R.id.home_slideleft);
        home_slideleft.setOnClickListener(this);
        main_history_btn = (RelativeLayout) mainView.findViewById(R.id.main_history_btn);
        main_history_btn.setOnClickListener(this);


        tv2 = (TypefaceTextView) mainView.findViewById(R.id.tv2);
        tv3 = (TypefaceTextView) mainView.findViewById(R.id.tv3);
        textViewDate=(TypefaceTextView) mainView.findViewById(R.id.main_date);

        // An empty string starts the presenter with no selection, so the first paper is loaded in
        // layout mode.
        refreshView("");

        return mainView;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Falls back to a second progress id when the first lookup found nothing, and only once
        // mainView exists.
        if(mLoadingView == null && mainView != null) {
            mLoadingView = (NfProgressBar) mainView.findViewById(R.id.progress_bar);
        }
        if(mLoadingView != null) {
            mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        Log.e("showError", "showError epaperfragment 93");
        super.showError();
    }

    @Override
    public void refreshView(String curLayoutIdAndDate) {
        showContent();
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.setView(this);

        }
        tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        // The parameter, not the field, goes to the presenter; the field only reaches the children
        // through swichView.
        presenter.start(Constants.PER_LAYOUT,curLayoutIdAndDate);

    }

    @Override
    public void setView(Object object, int layout) {
        if(layout == Constants.PER_LAYOUT) {
            tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
            swichView(true);
        } else {
            tv2.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            swichView(false);
        }
    }

    public void paperLayoutOnClick(View view) {
        swichView(true);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
    }

    public void paperListOnClick(View view) {
        swichView(false);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_red_new));
    }
    //跳转到历史页面
    public void historyOnClick(View view) {
        // Started from the fragment so the reply arrives in this fragment's onActivityResult.
        Intent intent = new Intent(getActivity(), HistoryEpaperActivity.class);
        startActivityForResult(intent, Constants.INTENT_TO_HISTORY_REQUEST_CODE);

    }

    /**
     * 从历史详情中返回时重新判定
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply is taken when the result code equals INTENT_TO_HISTORY_REQUEST_CODE and data is
        // present; the request code itself is not checked.
        if(resultCode == Constants.INTENT_TO_HISTORY_REQUEST_CODE && data != null) {
            // Saved in the field so the next swichView passes it to the child fragment.
            curLayoutIdAndDate = data.getStringExtra(Constants.INTENT_TO_HISTORY_RESULT);
            refreshView(curLayoutIdAndDate);
            tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        }
    }

    /**
     * 根据Fragment切换视图
     */
    @Override
    public void swichView(boolean isStart) {
        // Creates the presenter if it is missing, so a swap works even before refreshView has run.
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.setView(this);
        }
            if (isStart) {
                if (paperLayoutFragment == null) {
                    paperLayoutFragment = new PaperLayoutFragment();
                }
                // The selection is set on the reused child before the replace, so each swap
                // carries the current "id:date".
                paperLayoutFragment.curLayoutIdAndDate = curLayoutIdAndDate;
                // Each swap replaces ll_container through the activity's fragment manager and adds
                // a back-stack entry, so every tap adds one; commitAllowingStateLoss lets the
                // commit go through even after the activity state is saved.
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                        replace(R.id.ll_container, paperLayoutFragment).commitAllowingStateLoss();
            } else {
                if (paperListFragment == null) {
                    paperListFragment = new PaperListFragment();
                }
                paperListFragment.curLayoutIdAndDate = curLayoutIdAndDate;
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                        replace(R.id.ll_container, paperListFragment).commitAllowingStateLoss();
            }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching makes later callbacks from start skip this fragment.
        if(presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        l2 = null;
        l4 = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.l2:
                paperLayoutOnClick(v);
                break;
            case R.id.l3:
                paperListOnClick(v);
                break;
            case R.id.main_history_btn:
                historyOnClick(v);
                break;
            case R.id.home_slideleft:
                showLeftMenu(v);
                break;
            // Refresh clears the saved selection before restarting, so later swaps pass null to
            // the children.
            case R.id.btn_refresh:
                curLayoutIdAndDate = null;
                refreshView("");
                break;
        }
    }

    /**
     * Must be called before showLeftMenu, which uses homeSideShowView without a null check.
     */
    public void setHomeSideShowView(HomeSideShowView homeSideShowView) {
        this.homeSideShowView = homeSideShowView;
    }

    private HomeSideShowView homeSideShowView;

    public void showLeftMenu(View view) {
        if (view != null) {
            // Hides the soft keyboard tied to the tapped view's window first.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Toggles between moveToLeft and moveToMain by getNowState, then always opens the static
        // drawer from the left edge.
        if (homeSideShowView.getNowState() == 0) {
            homeSideShowView.moveToLeft(true);
        } else {
            homeSideShowView.moveToMain(true);
        }
        HomeMainView.mDrawerLayout.openDrawer(Gravity.LEFT);
    }

}
