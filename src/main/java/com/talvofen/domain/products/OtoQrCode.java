/*
 * Persists a merchant's payment QR code through Ebean: display name, merchant number and name,
 * header text for the payment page, and created/modified audit fields. Its String key is assigned
 * by the entity itself just before the first insert, so callers need not supply one. Audit times
 * and names are not filled in here and must be set by the caller.
 */
package com.talvofen.domain.products;

import com.avaje.ebean.Model;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;

/**
 * 商户收款二维码
 */
@Entity
public class OtoQrCode extends Model {

    @Id
    private String id;

    private String qrcodeName;

    /**
     * Merchant reference is a String here, whereas DefrCenterMch refers to merchants by an Integer
     * merchantId.
     */
    private String merchantId;  //商户号

    private String merchantName;

    private String storeHead;  //收款页头部信息

    private Date createAt;

    private String createBy;

    private Date modifyAt;

    private String modifyBy;

    /**
     * 新建时生成 UUID 主键
     */
    @PrePersist
    public void generateId() {
        // Ebean runs this @PrePersist hook before the insert; a preset id is kept, so a caller can
        // choose its own key, and only a null id is replaced by a random type-4 UUID in its
        // 36-character hyphenated text form.
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQrcodeName() {
        return qrcodeName;
    }

    public void setQrcodeName(String qrcodeName) {
        this.qrcodeName = qrcodeName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getStoreHead() {
        return storeHead;
    }

    public void setStoreHead(String storeHead) {
        this.storeHead = storeHead;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(Date modifyAt) {
        this.modifyAt = modifyAt;
    }

    public String getModifyBy() {
        return modifyBy;
    }

    public void setModifyBy(String modifyBy) {
        this.modifyBy = modifyBy;
    }
}
