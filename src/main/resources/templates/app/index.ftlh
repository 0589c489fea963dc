<!DOCTYPE html>
<html lang="zh-CN">
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1">
    <title>${otoAppReleaseInfo.appName!}</title>
</head>
<body>
<img src="${otoAppReleaseInfo.appLogo!}" alt="logo" width="96">
<h1>${otoAppReleaseInfo.appName!}</h1>
<p>开发者：${otoAppReleaseInfo.devName!}</p>
<p>${otoAppReleaseInfo.remark!}</p>
<div>
    <#list [appImg1!, appImg2!, appImg3!] as img>
        <#if img?has_content><img src="${img}" alt="截图" width="180"></#if>
    </#list>
</div>
<p><a id="download" href="${otoAppReleaseInfo.downloadUrl!}">下载</a></p>
<script>
    document.getElementById('download').onclick = function (e) {
        e.preventDefault();
        var url = this.href;
        fetch('/app/downloadApp?id=${otoAppReleaseInfo.id?c}').finally(function () {
            location.href = url;
        });
    };
</script>
</body>
</html>
