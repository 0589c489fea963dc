/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 * 用 Apache PDFBox 把印章图片盖到 PDF 上。
 */
package com.timevale.esign.sdk.tech.service;

import com.timevale.esign.sdk.tech.bean.PosBean;
import com.timevale.esign.sdk.tech.bean.SignPDFFileBean;
import com.timevale.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.timevale.esign.sdk.tech.impl.constants.SignType;

import java.io.File;
import java.util.Base64;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * 签署人签署 PDF
 */
public class UserSignService {

    /**
     * 核对短信验证码后，把印章盖到源 PDF 的指定位置并写出目标 PDF
     */
    public FileDigestSignResult localSafeSignPDF3rd(String accountId, String sealData, SignPDFFileBean file, PosBean pos,
                                                    SignType signType, String mobile, String code) {
        if (!MobileService.checkCode(accountId, mobile, code)) {
            return new FileDigestSignResult(1006, "短信验证码错误或已失效");
        }
        try (PDDocument doc = PDDocument.load(new File(file.getSrcPdfFile()))) {
            PDPage page = doc.getPage(Integer.parseInt(pos.getPosPage().trim()) - 1);
            PDImageXObject seal = PDImageXObject.createFromByteArray(doc, Base64.getDecoder().decode(sealData), "seal");
            float height = pos.getWidth() * seal.getHeight() / seal.getWidth();
            try (PDPageContentStream content = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                content.drawImage(seal, pos.getPosX(), pos.getPosY(), pos.getWidth(), height);
            }
            File dst = new File(file.getDstPdfFile());
            if (dst.getParentFile() != null) {
                dst.getParentFile().mkdirs();
            }
            doc.save(dst);
        } catch (Exception e) {
            return new FileDigestSignResult(1007, "PDF签署失败：" + e.getMessage());
        }
        return new FileDigestSignResult(0, "成功");
    }
}
