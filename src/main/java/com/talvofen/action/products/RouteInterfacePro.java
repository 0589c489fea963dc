/*
 * Holds the URL paths that the product controllers map their endpoints to, grouped into app
 * release and QR code routes.
 */
package com.talvofen.action.products;

public interface RouteInterfacePro {

    /**
     * 分页查询app列表的路由
     */
    String otoAppReleasePageRoute = "/otoapprelease/searchforpage";

    /**
     * 添加app的路由
     */
    String otoAppReleaseAddRoute = "/otoapprelease/add";

    /**
     * 更新app的路由
     */
    String otoAppReleaseUpdateRoute = "/otoapprelease/update";

    /**
     * 删除app的路由
     */
    String otoAppReleaseDeleteRoute = "/otoapprelease/delete";

    /**
     * 查询app详情的路由
     */
    String otoAppReleaseDetailRoute = "/otoapprelease/detail";

    /**
     * 查询二维码的路由
     */
    String otoQrCodeDetailRoute = "/otoqrcode/search";

    /**
     * 更新二维码的路由
     */
    String otoQrCodeUpdateRoute = "/otoqrcode/update";

    /**
     * 下载二维码的路由
     */
    String otoQrCodeDownloadRoute = "/otoqrcode/download";

    /**
     * 预览二维码的路由
     */
    String otoQrCodePreviewRoute = "/otoqrcode/preview";

}
