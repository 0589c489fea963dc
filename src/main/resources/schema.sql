CREATE TABLE IF NOT EXISTS dealer_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    merchant_no VARCHAR(32),
    name VARCHAR(128),
    short_name VARCHAR(64),
    exam_state INT,
    bank_no VARCHAR(32),
    org_id INT,
    mch_role INT,
    creator VARCHAR(64),
    active_state INT,
    is_remove INT
);

CREATE TABLE IF NOT EXISTS defr_center_mch (
    id INT AUTO_INCREMENT PRIMARY KEY,
    merchant_id INT,
    trans_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS oto_qr_code (
    id VARCHAR(64) PRIMARY KEY,
    qrcode_name VARCHAR(128),
    merchant_id VARCHAR(32),
    merchant_name VARCHAR(128),
    store_head VARCHAR(255),
    create_at DATETIME,
    create_by VARCHAR(64),
    modify_at DATETIME,
    modify_by VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS oto_app_release_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    app_name VARCHAR(128),
    dev_name VARCHAR(128),
    download_url VARCHAR(512),
    remark VARCHAR(1024),
    release_time DATETIME,
    app_logo VARCHAR(512),
    app_imgs VARCHAR(2048),
    download_num INT DEFAULT 0,
    create_by VARCHAR(64),
    created_time DATETIME,
    updated_by VARCHAR(64),
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS system_global_config (
    key_code VARCHAR(128) PRIMARY KEY,
    value VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS system_domain (
    id INT AUTO_INCREMENT PRIMARY KEY,
    app_code VARCHAR(64),
    signkey VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS bank_act (
    id INT AUTO_INCREMENT PRIMARY KEY,
    org_id INT,
    bank_name VARCHAR(128),
    bank_cardno VARCHAR(64),
    subbranch_name VARCHAR(128),
    subbanrch_code VARCHAR(32),
    province_name VARCHAR(64),
    city_name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS ele_mch_verified (
    id INT AUTO_INCREMENT PRIMARY KEY,
    merchant_no VARCHAR(32),
    merchant_name VARCHAR(128),
    status INT,
    service_id VARCHAR(64),
    legal_phone VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS ele_transfer_money_verified (
    id VARCHAR(64) PRIMARY KEY,
    merchant_no VARCHAR(32),
    status INT,
    service_id VARCHAR(64),
    cash VARCHAR(16),
    card_no VARCHAR(64),
    bank_code VARCHAR(32),
    bank VARCHAR(128),
    province VARCHAR(64),
    city VARCHAR(64),
    subbranch VARCHAR(128),
    apply_time DATETIME,
    payed_time VARCHAR(32),
    piz_id VARCHAR(64),
    fail_code VARCHAR(32),
    fail_msg VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS ele_verified_bank_area (
    id INT AUTO_INCREMENT PRIMARY KEY,
    province VARCHAR(64),
    city VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS ele_certificate_apply (
    id INT AUTO_INCREMENT PRIMARY KEY,
    merchant_no VARCHAR(32),
    account_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS ele_merchant_sign (
    id VARCHAR(64) PRIMARY KEY,
    merchant_no VARCHAR(32),
    contract_name VARCHAR(128),
    merchant_status INT,
    merchant_check INT,
    bank_check INT,
    organ_id VARCHAR(64),
    apply_time DATETIME,
    fail_code VARCHAR(32),
    fail_msg VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS ele_organ_sign (
    id VARCHAR(64) PRIMARY KEY,
    status INT
);

CREATE TABLE IF NOT EXISTS ele_seal_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    merchant_no VARCHAR(32),
    account_id VARCHAR(64),
    seal_data MEDIUMTEXT
);

CREATE TABLE IF NOT EXISTS order_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(64),
    out_trade_no VARCHAR(64),
    outns_no_hash INT,
    transaction_id VARCHAR(64),
    trans_id_hash INT,
    merchant_no VARCHAR(32),
    groupno VARCHAR(32),
    trade_time DATETIME,
    trade_money BIGINT,
    trade_state VARCHAR(32),
    bank_no INT,
    center_id INT,
    trans_id VARCHAR(64),
    termno VARCHAR(32),
    termtype VARCHAR(32),
    operno VARCHAR(32),
    chan_no VARCHAR(32),
    deparno VARCHAR(32),
    store_no VARCHAR(32),
    currency VARCHAR(8),
    companion VARCHAR(64),
    agentno VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS refund_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    refund_no VARCHAR(64),
    order_no VARCHAR(64),
    out_trade_no VARCHAR(64),
    transaction_id VARCHAR(64),
    merchant_no VARCHAR(32),
    merchant_id VARCHAR(32),
    groupno VARCHAR(32),
    group_id INT,
    agentno VARCHAR(64),
    bank_id INT,
    bank_no VARCHAR(32),
    add_time DATETIME,
    refund_time DATETIME,
    refund_fee BIGINT,
    mch_review_time DATETIME,
    pt_review_time DATETIME,
    merchant_exam INT,
    refund_state VARCHAR(32),
    daemon_audit INT,
    refund_source INT,
    operno VARCHAR(32),
    trans_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS dealer_refund_auth (
    id INT AUTO_INCREMENT PRIMARY KEY,
    merchant_no VARCHAR(32),
    trans_id VARCHAR(64),
    exam_type VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS chan_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    chan_code VARCHAR(32),
    agentno VARCHAR(64)
);
