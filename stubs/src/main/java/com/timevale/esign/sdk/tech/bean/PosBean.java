/*
 * 替身（stand-in）：e签宝电子签章 SDK com.timevale.esign.sdk.tech 是私有 jar，取不到。
 * 这里按调用方用到的成员自行实现，真正完成工作（见 README“替身”一节）。
 */
package com.timevale.esign.sdk.tech.bean;

/**
 * 签章位置：页码、坐标（PDF 坐标，左下角为原点）与印章宽度
 */
public class PosBean {

    private int posType;

    private int posX;

    private int posY;

    private String posPage;

    private float width;

    private boolean qrcodeSign;

    public void setPosType(int posType) {
        this.posType = posType;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public String getPosPage() {
        return posPage;
    }

    public void setPosPage(String posPage) {
        this.posPage = posPage;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setQrcodeSign(boolean qrcodeSign) {
        this.qrcodeSign = qrcodeSign;
    }
}
