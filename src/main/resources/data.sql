INSERT IGNORE INTO system_global_config (key_code, value) VALUES ('HB_CODE_INFO_RECEIVE_HEAD', '向商家付款');
INSERT IGNORE INTO system_global_config (key_code, value) VALUES ('HB_CODE_INFO_RECEIVE_URL', 'http://localhost:8080/qrcode/index');
INSERT IGNORE INTO system_global_config (key_code, value) VALUES ('HB_CODE_TOKEN_COLOR', '0');
INSERT IGNORE INTO system_global_config (key_code, value) VALUES ('HB_CODE_BG_IMG_URL_1000', 'hb_code_bg.png');
