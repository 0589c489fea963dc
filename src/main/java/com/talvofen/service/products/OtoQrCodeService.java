/*
 * Builds, stores and serves merchant payment QR code images. Each public method loads an OtoQrCode
 * row, then passes the row id and the merchant's bank number from getBankNo to buildQrCode. It
 * returns the PNG either Base64-encoded in a map or written to a temp file; updateQrCode returns
 * the updated row instead. buildQrCode reads its URL, colour and image paths from
 * SystemGlobalConfig. It puts an encrypted id into the scanned URL and lays the code over a
 * background image. Results are F.Either values: Left carries success and Right a FailCoding
 * error. previewQrCode is the only path that creates a row.
 */
package com.talvofen.service.products;

import com.avaje.ebean.Ebean;
import com.google.common.collect.Maps;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.Libs;
import com.talvofen.commons.ToolUtils;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.commons.image.ImageMerge;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.dealer.DealerInfo;
import com.talvofen.domain.payment.DefrCenterMch;
import com.talvofen.domain.products.OtoQrCode;
import com.talvofen.domain.systems.SystemGlobalConfig;
import com.talvofen.form.products.OtoQrCodeForm;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 二维码服务类
 */
@Service
public class OtoQrCodeService {

    /**
     * Shared by all methods to log failures before they are turned into FailCoding errors.
     */
    Logger log = LoggerFactory.getLogger(OtoQrCodeService.class);

    /**
     * 二维码查看
     */
    public F.Either<Map<String, String>, Error> detailQrCode(OtoQrCodeForm form) {
        // A merchant is expected to have at most one code row; setMaxRows(1) makes findUnique take
        // the first match.
        OtoQrCode codeDb = Ebean.find(OtoQrCode.class).where().eq("merchantId", form.getMerchantId()).setMaxRows(1)
                .findUnique();
        if (null == codeDb) {
            return F.Either.Right(FailCoding.OTO_QR_CODE_SEARCH_FAIL);
        }
        // The bank number is looked up from the form's merchant id, which matches codeDb's
        // merchant id by the query above.
        F.Either<byte[], Error> either = buildQrCode(codeDb.getId(), getBankNo(form.getMerchantId()));
        if (either.right.isDefined()) {
            return F.Either.Right(either.right.get());
        }
        Map<String, String> map = Maps.newHashMap();
        map.put("id", codeDb.getId());
        map.put("qrcodeName", codeDb.getQrcodeName());
        // The PNG bytes are Base64-encoded so the image can travel as a string value in the result
        // map.
        String urlCode = Base64.getEncoder().encodeToString(either.left.get());
        map.put("urlCode", urlCode);
        return F.Either.Left(map);
    }

    /**
     * 二维码修改
     */
    public F.Either<OtoQrCode, Error> updateQrCode(OtoQrCodeForm form) {
        // Only the name and modify fields change; the encrypted id in the image stays the same, so
        // printed codes keep working.
        OtoQrCode codeDb = Ebean.find(OtoQrCode.class).where().idEq(form.getId()).setMaxRows(1).findUnique();
        if (null == codeDb) {
            return F.Either.Right(FailCoding.OTO_QR_CODE_SEARCH_FAIL);
        }
        codeDb.setQrcodeName(form.getQrcodeName());
        codeDb.setModifyBy(form.getModifyBy());
        codeDb.setModifyAt(new Date());
        try {
            codeDb.update();
        } catch (Exception e) {
            log.error("OtoQrCodeService.updateQrCode二维码修改异常：", e);
            return F.Either.Right(FailCoding.OTO_QR_CODE_UPDATE_FAIL);
        }
        return F.Either.Left(codeDb);

    }

    /**
     * 下载二维码
     */
    public F.Either<File, Error> downloadQrCode(OtoQrCodeForm form) {
        // Only merchantName and merchantId are selected, since the file name and the bank number
        // lookup need nothing else.
        OtoQrCode qrCodeDB = Ebean.find(OtoQrCode.class).select("merchantName,merchantId").where().idEq(form.getId())
                .setMaxRows(1).findUnique();
        if (qrCodeDB == null) {
            return F.Either.Right(FailCoding.OTO_QR_CODE_SEARCH_FAIL);
        }
        F.Either<byte[], Error> either = buildQrCode(form.getId(), getBankNo(qrCodeDB.getMerchantId()));
        if (either.right.isDefined()) {
            return F.Either.Right(either.right.get());
        }
        byte[] bytes = either.left.get();
        // The merchant name goes straight into the file name, so it is checked against the temp
        // directory below before writing.
        String fileName = "二维码-" + qrCodeDB.getMerchantName() + ".png";
        String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
        File file = new File(dir + File.separator + fileName);
        try {
            File baseDir = new File(dir + File.separator).getCanonicalFile();
            File parentDir = file.getCanonicalFile().getParentFile();
            // Canonicalising resolves ".." and separators. A merchant name such as "../x" would
            // give a parent other than the temp directory, and the method returns an error instead
            // of writing.
            if (parentDir == null || !parentDir.equals(baseDir)) {
                log.error("OtoQrCodeService.downloadQrCode下载二维码失败，文件名无效：{}", fileName);
                return F.Either.Right(FailCoding.OTO_QR_CODE_UPDOWN_FAIL);
            }
            // The file is overwritten on every download, so two merchants with the same name share
            // one temp file.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes, 0, bytes.length);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            log.error("OtoQrCodeService.downloadQrCode下载二维码失败：", e);
            return F.Either.Right(FailCoding.OTO_QR_CODE_UPDOWN_FAIL);
        }
        return F.Either.Left(file);
    }

    /**
     * 二维码预览及创建
     */
    public F.Either<Map<String, String>, Error> previewQrCode(OtoQrCodeForm form) {
        // Returns the existing row if one exists; the dealer checks below run only when a new row
        // must be created.
        OtoQrCode codeDb = Ebean.find(OtoQrCode.class).where().eq("merchantId", form.getMerchantId()).setMaxRows(1)
                .findUnique();
        if (null == codeDb) {
            codeDb = new OtoQrCode();
            String shortName = "";
            boolean isConfig = true;
            DealerInfo dealerInfo = Ebean.find(DealerInfo.class).where().eq("merchantNo", form.getMerchantId())
                    .setMaxRows(1).findUnique();
            if (null == dealerInfo) {
                return F.Either.Right(FailCoding.MCHINFO_NOT_EXIST);
            }
            // Only a dealer whose examState is 1 may get a code; any other value is rejected.
            if (1 != dealerInfo.getExamState()) {
                return F.Either.Right(FailCoding.CHANNEL_INFO_UNEXAMINE);
            }
            // DefrCenterMch.merchantId holds the dealer's internal id, not the merchant number
            // used elsewhere in this class.
            List<DefrCenterMch> defrCenterMches = Ebean.find(DefrCenterMch.class).where()
                    .eq("merchantId", dealerInfo.getId()).findList();
            // isConfig starts true and becomes false once any channel transId contains "jspay". An
            // empty or absent list therefore keeps it true and fails with NOT_CONFIG_JSPAY.
            if (CollectionUtils.isNotEmpty(defrCenterMches)) {
                for (DefrCenterMch defrCenterMch : defrCenterMches) {
                    if (defrCenterMch.getTransId().contains("jspay")) {
                        isConfig = false;
                        break;
                    }
                }
            }
            if (isConfig) {
                return F.Either.Right(FailCoding.OTO_QR_CODE_NOT_CONFIG_JSPAY);
            }
            // The code name prefers the dealer's short name; a blank short name falls back to the
            // full name.
            if (StringUtils.isNotBlank(dealerInfo.getShortName())) {
                shortName = dealerInfo.getShortName();
            } else {
                shortName = dealerInfo.getName();
            }

            // The receive-head value is copied into storeHead when the row is created, so later
            // changes to that config do not reach existing rows.
            SystemGlobalConfig systemGlobalConfig = BaseOperation.findSysGlobalcfg("HB_CODE_INFO_RECEIVE_HEAD", 0);
            if (null == systemGlobalConfig) {
                return F.Either.Right(FailCoding.OTO_QR_CODE_HEAD_ISNULL);
            }

            String headStr = systemGlobalConfig.getValue();
            codeDb.setQrcodeName(shortName);
            codeDb.setMerchantId(form.getMerchantId());
            codeDb.setMerchantName(form.getMerchantName());
            codeDb.setStoreHead(headStr);
            codeDb.setCreateAt(new Date());
            codeDb.setCreateBy(form.getCreateBy());
            try {
                codeDb.save();
            } catch (Exception e) {
                log.error("OtoQrCodeService.previewQrCode()创建二维码信息异常:", e);
                return F.Either.Right(FailCoding.OTO_QR_CODE_ADD_FAIL);
            }
        }
        // Uses the id codeDb holds after save, so a new row's image encodes its own id.
        F.Either<byte[], Error> either = buildQrCode(codeDb.getId(), getBankNo(codeDb.getMerchantId()));
        if (either.right.isDefined()) {
            return F.Either.Right(either.right.get());
        }
        String urlCode = Base64.getEncoder().encodeToString(either.left.get());
        Map<String, String> map = Maps.newHashMap();
        map.put("id", codeDb.getId());
        map.put("qrcodeName", codeDb.getQrcodeName());
        map.put("urlCode", urlCode);
        return F.Either.Left(map);

    }

    /**
     * Gives the dealer's bankNo for a merchant number. It returns "" when mchNo is null, no dealer
     * matches, or bankNo is null, so buildQrCode then finds no bank-specific keys.
     */
    private String getBankNo(String mchNo) {
        return  Optional.ofNullable(mchNo).map(no -> Ebean.find(DealerInfo.class)
                .select("bankNo")
                .where()
                .eq("merchantNo", no)
                .setMaxRows(1)
                .findUnique()
        ).map(DealerInfo::getBankNo).orElse("");
    }
    /**
     * 生成二维码
     */
    private F.Either<byte[], Error> buildQrCode(String id, String orgNo) {
        try {
            log.info("生成二维码");
            // The background and centre image keys are suffixed with the bank number. The
            // background falls back to the key suffixed with the cloud organ number.
            String bgImgName = "HB_CODE_BG_IMG_URL_" + orgNo;
            String headImgName = "HB_CODE_HEAD_IMG_" + orgNo;
            String baseBgImgName = "HB_CODE_BG_IMG_URL_" + BaseOperation.getCloudOrganNo();
            String[] keyCodes = {"HB_CODE_INFO_RECEIVE_URL", bgImgName, headImgName, "HB_CODE_TOKEN_COLOR", baseBgImgName}; // 仅需keyCode值
            List<SystemGlobalConfig> cfgs = Ebean.find(SystemGlobalConfig.class).select("keyCode,value").where()
                    .in("keyCode", keyCodes).findList();
            // toMap throws on a duplicate keyCode or a null value. That exception is caught below
            // and reported as OTO_QR_CODE_FAIL.
            Map<String, String> cfgMap = cfgs.stream().collect(Collectors.toMap(SystemGlobalConfig::getKeyCode, SystemGlobalConfig::getValue));
            if (!cfgMap.containsKey("HB_CODE_INFO_RECEIVE_URL")) {
                return F.Either.Right(FailCoding.OTO_QR_CODE_URL_ISNULL);
            }
            // toInt defaults to -1, so a missing, non-numeric or literal -1 colour is rejected
            // before drawing.
            if (!cfgMap.containsKey("HB_CODE_TOKEN_COLOR") || Libs.toInt(cfgMap.get("HB_CODE_TOKEN_COLOR"), -1) == -1) {
                return F.Either.Right(FailCoding.OTO_QR_CODE_TOKEN_COLOR_ERROR);
            }
            // Fails only when neither the bank-specific nor the base background key is configured.
            if (!cfgMap.containsKey(bgImgName) && !cfgMap.containsKey(baseBgImgName)) {
                return F.Either.Right(FailCoding.OTO_QR_CODE_BG_URL_ISNULL);
            }

            String url = cfgMap.get("HB_CODE_INFO_RECEIVE_URL");
            // A "?" is added only if the URL does not already end with one. For example, a URL
            // ending in "/pay" becomes "/pay?id=" followed by the AES-encrypted row id.
            String codeUrl = url + (url.endsWith("?") ? "" : "?") + "id=" + ToolUtils.encryptAES(id);
            BufferedImage qrCodeImage;
            ImageMerge image = new ImageMerge();
            // With a centre image configured, genBarcode draws a 300×300 code with the image
            // embedded. Otherwise QRGen renders a plain 300×300 PNG to a file, which is then
            // loaded.
            if (cfgMap.containsKey(headImgName)) {
                File headImgFile = new File(ConfigManager.getStr("assets.file.storage.bucket.assets", "workspace"),
                        cfgMap.get(headImgName)); // 二维码中心图路径
                InputStream inputheadImg = new FileInputStream(headImgFile);
                BufferedImage cImg = image.loadImageLocal(inputheadImg);
                qrCodeImage = ImageMerge.genBarcode(codeUrl, 300, 300, cImg); // 生成的二维码图片
            } else {
                File newImgFile = QRCode.from(codeUrl).withSize(300, 300).to(ImageType.PNG).file();
                qrCodeImage = image.loadImageLocal(newImgFile);
            }

            // Prefers the bank-specific background; the check at 227 guarantees one of the two
            // keys is present.
            String bgImgUrl = cfgMap.containsKey(bgImgName) ? cfgMap.get(bgImgName) : cfgMap.get(baseBgImgName);
            File imgFile = new File(ConfigManager.getStr("assets.file.storage.bucket.assets", "workspace"), bgImgUrl); // 背景图路径
            BufferedImage bImg = image.loadImageLocal(new FileInputStream(imgFile));
            // The default of 0 is never used here, because the colour was already validated as
            // parseable and not -1.
            BufferedImage result = image.coverImage(bImg, qrCodeImage, Libs.toInt(cfgMap.get("HB_CODE_TOKEN_COLOR"), 0));
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            ImageIO.write(result, "png", outStream);

            // The merged image is returned as PNG bytes. Callers either Base64-encode them or
            // write them to a file.
            return F.Either.Left(outStream.toByteArray());
        } catch (Exception e) {
            // Any failure, such as an I/O error on a missing image file or a toMap error, is
            // logged and mapped to OTO_QR_CODE_FAIL.
            log.error("OtoQrCodeService.downloadQrCode()生成二维码异常:", e);
            return F.Either.Right(FailCoding.OTO_QR_CODE_FAIL);
        }
    }


}
