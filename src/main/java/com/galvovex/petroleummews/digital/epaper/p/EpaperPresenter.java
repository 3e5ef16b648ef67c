/*
 * Loads e-paper data through the EpaperService singleton and pushes the results to an attached
 * IEpaperView. start records the mode and the "id:date" selection, fetches the paper list, caches
 * it and reports it to the view. loadPerEpaperLayout then fetches one layout, using the selection
 * or, when there is none, the first cached paper. setView must come before loading, and detachView
 * drops the view.
 */
package com.galvovex.petroleummews.digital.epaper.p;

import android.text.TextUtils;

import com.galvovex.petroleummews.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.petroleummews.digital.epaper.v.IEpaperView;
import com.galvovex.petroleummews.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.petroleummews.digital.model.CallBackListener;
import com.galvovex.petroleummews.digital.model.EpaperService;

public class EpaperPresenter implements IEpaperPresenter {

    private IEpaperView view;
    private int curView;
    private int siteID;
    private int id;
    private int date;
    /**
     * Paper list from the last successful start; loadPerEpaperLayout takes its fallback id from
     * here.
     */
    EPaperResponse ePaperResponse;
    private String curLayoutIdAndDate;


    @Override
    public void start(int curView,String curLayoutIdAndDate) {
        this.curView=curView;
        this.curLayoutIdAndDate=curLayoutIdAndDate;
        EpaperService.getInstance().getEpaperList(new CallBackListener<EPaperResponse>() {
            @Override
            public void onStart() {
                if(view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperResponse ePaperResponseResponse) {
                ePaperResponse=ePaperResponseResponse;

                if(view != null) {
                    view.setLoading(false);
                    // Reads curView when the reply arrives, so a later start call changes the mode
                    // that gets reported.
                    view.setView(ePaperResponseResponse,EpaperPresenter.this.curView);
                }

            }

            @Override
            public void onFail(EPaperResponse ePaperResponseResponse) {
                if(view != null) {
                    view.setLoading(false);
                    // On failure the view still gets setView, with a null payload and the same
                    // mode.
                    view.setView(null, EpaperPresenter.this.curView);
                }
            }
        });

    }

    @Override
    public void setView(IEpaperView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadPerEpaperLayout() {

        String id = "0";
        String date = "";

        // curLayoutIdAndDate 的格式为 "id:date"
        if(!TextUtils.isEmpty(curLayoutIdAndDate)) {
            String[] layout = curLayoutIdAndDate.split(":");
            // A string without a colon keeps the defaults, id "0" and an empty date; for "7:x" the
            // id is "7" and the date "x", and any further parts are dropped.
            if(layout != null && layout.length >= 2) {
                id = layout[0];
                date = layout[1];
            }
        } else {
            // With no selection, the first paper's id is used only if start has already succeeded;
            // the date stays empty.
            if(ePaperResponse != null && ePaperResponse.papers != null && ePaperResponse.papers.size() > 0) {
                id = ePaperResponse.papers.get(0).id + "";
            }
        }

        EpaperService.getInstance().getPerPaperLayout(id, date, new CallBackListener<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
                // These callbacks use view without a null check, so a view must stay attached
                // until the request finishes.
                view.setLoading(true);
            }

            @Override
            public void onSuccess(EPaperLayoutResponse ePaperLayoutResponse) {

                view.setLoading(false);
                view.setView(ePaperLayoutResponse, curView);
            }

            @Override
            public void onFail(EPaperLayoutResponse ePaperLayoutResponse) {

                view.setLoading(false);
                view.showError(null);
            }
        });
    }




}
