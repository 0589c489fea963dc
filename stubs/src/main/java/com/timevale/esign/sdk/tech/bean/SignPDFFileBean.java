/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.bean;

/**
 * 待签署的 PDF：源文件与签署后写出的目标文件
 */
public class SignPDFFileBean {

    private String srcPdfFile;

    private String dstPdfFile;

    public String getSrcPdfFile() {
        return srcPdfFile;
    }

    public void setSrcPdfFile(String srcPdfFile) {
        this.srcPdfFile = srcPdfFile;
    }

    public String getDstPdfFile() {
        return dstPdfFile;
    }

    public void setDstPdfFile(String dstPdfFile) {
        this.dstPdfFile = dstPdfFile;
    }
}
