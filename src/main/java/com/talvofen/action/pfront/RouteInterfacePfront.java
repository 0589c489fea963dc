/*
 * Holds the URL paths that the pfront controllers map their handlers to. Interface fields are
 * implicitly public static final, so these are compile-time constants that @RequestMapping can
 * use.
 */
package com.talvofen.action.pfront;

public interface RouteInterfacePfront {

    /**
     * 订单查询
     */
    String orderListSearchRoute = "/upay/order/listSearch";

    /**
     * 退款查询
     */
    String orderRefundListSearchRoute = "/upay/order/refundListSearch";

    /**
     * 二维码宣传单生成 渲染展示页
     */
    String otoQrCodeDetailRoute = "/upay/otoqrcode/search";

    /**
     * 二维码宣传单生成
     */
    String otoQrCodeUpdateRoute = "/upay/otoqrcode/update";

    /**
     * pdf下载
     */
    String otoQrCodeDownloadRoute = "/upay/otoqrcode/download";

    /**
     * 二维码宣传单 效果预览
     */
    String otoQrCodePreviewRoute = "/upay/otoqrcode/preview";

}
