/*
 * Serves an app release page and counts its downloads. index looks up a release record by id,
 * unpacks up to three image entries from its JSON appImgs text into model attributes, and renders
 * the index view, or the error view when no record exists. downloadApp asks the service to raise
 * the download count and returns a plain success result.
 */
package com.talvofen.action.pfront;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Maps;
import com.talvofen.auth.anatation.Cross;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.domain.products.OtoAppReleaseInfo;
import com.talvofen.service.pfront.AppReleaseService;
import com.talvofen.supports.lib.Json;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/app")
public class AppReleaseAction extends Control {

    @Autowired
    AppReleaseService appReleaseService;

    @RequestMapping("/index")
    @Cross
    public String index(Model m, int id) {
        Map<String, Object> res = Maps.newHashMap();
        // A null result from search selects the error view below.
        OtoAppReleaseInfo otoAppReleaseInfo = appReleaseService.search(id);
        if (null != otoAppReleaseInfo){
            res.put("otoAppReleaseInfo", otoAppReleaseInfo);
            String appImgs = otoAppReleaseInfo.getAppImgs();
            // Blank appImgs skips parsing, so the page then gets the release record but no appImg
            // attributes.
            if (StringUtils.isNotBlank(appImgs)){
                JsonNode node = Json.parse(appImgs);
                if (!node.isNull()){
                    // A missing or JSON-null key yields "", so {"appImg1":"a.png"} gives appImg1
                    // "a.png" and appImg2, appImg3 "". Jackson's textValue returns null for a
                    // non-text value.
                    String appImg1 = node.hasNonNull("appImg1") ? node.get("appImg1").textValue() : "";
                    String appImg2 = node.hasNonNull("appImg2") ? node.get("appImg2").textValue() : "";
                    String appImg3 = node.hasNonNull("appImg3") ? node.get("appImg3").textValue() : "";
                    res.put("appImg1", appImg1);
                    res.put("appImg2", appImg2);
                    res.put("appImg3", appImg3);
                }
            }
            // Attributes reach the model only on the found path; the error view gets none.
            m.addAllAttributes(res);
            return "/app/index";
        }
        return "/app/error";
    }

    @RequestMapping("/downloadApp")
    @Cross
    public Result downloadApp(@RequestParam Integer id) {
        // The id is a required request parameter. The service result is not inspected, so success
        // is returned whenever no exception is thrown.
        appReleaseService.updateDownloadNum(id);
        return success();
    }

}
