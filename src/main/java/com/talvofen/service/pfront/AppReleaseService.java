/*
 * Reads one OtoAppReleaseInfo row by id and increments its stored download count with an Ebean
 * load-modify-update.
 */
package com.talvofen.service.pfront;

import com.avaje.ebean.Ebean;
import com.talvofen.domain.products.OtoAppReleaseInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AppReleaseService {
    private Logger logger = LoggerFactory.getLogger(AppReleaseService.class);
    /**
     * 查询应用版本信息
     * @param id
     * @return
     */
    public OtoAppReleaseInfo search(int id){
        return Ebean.find(OtoAppReleaseInfo.class).where().eq("id",id).findUnique();
    }

    /**
     * 更新下载次数
     * @param id
     */
    public synchronized void updateDownloadNum(int id){
        OtoAppReleaseInfo otoAppReleaseInfo = Ebean.find(OtoAppReleaseInfo.class).where().eq("id",id).findUnique();
        otoAppReleaseInfo.setDownloadNum(otoAppReleaseInfo.getDownloadNum() + 1);
        otoAppReleaseInfo.update();
    }
}
