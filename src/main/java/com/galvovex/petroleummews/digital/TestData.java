/*
 * Builds canned responses without any network call: a paper list and a per-paper date list, fifty
 * entries each.
 */
package com.galvovex.petroleummews.digital;

import com.galvovex.petroleummews.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.PerEpaperResponse;

import java.util.ArrayList;
import java.util.List;

public class TestData {

    public static EPaperResponse getEpapaerResponse(){
        EPaperResponse ePaperResponse=new EPaperResponse();
        List<EPaperResponse.Paper> papers=new ArrayList<EPaperResponse.Paper>();
        ePaperResponse.version=1020202;
        for(int i=0;i<50;i++){
           // Paper is a non-static inner class, so each instance has to be created through the
           // enclosing response object.
           EPaperResponse.Paper paper =ePaperResponse.new Paper();
            paper.name="中国石油报纸";
            // For index i the code is 1000+i and the id is i, so entries run from code "1000" with
            // id 0 to code "1049" with id 49.
            paper.code=(1000+i)+"";
            paper.id=i;
            papers.add(paper);
        }
        ePaperResponse.papers=papers;
        return  ePaperResponse;

    }
    public static PerEpaperResponse getPerEpaperResponse(){
        PerEpaperResponse perEpaperResponse=new PerEpaperResponse();
        perEpaperResponse.version=10000;
        List<PerEpaperResponse.EpaperData> epaperDatas=new ArrayList<PerEpaperResponse.EpaperData>();
        for(int i=0;i<50;i++){
            PerEpaperResponse.EpaperData epaperData =perEpaperResponse.new EpaperData();
            // Each date string is the decimal form of the base number plus the index, made by
            // plain integer addition.
            epaperData.date=(20150803+i)+"";
            epaperDatas.add(epaperData);
        }
        perEpaperResponse.dates=epaperDatas;
        return perEpaperResponse;
    }
}
