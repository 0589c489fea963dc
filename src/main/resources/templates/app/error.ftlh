<!DOCTYPE html>
<html lang="zh-CN">
<head>
    <meta charset="UTF-8">
    <title>应用不存在</title>
</head>
<body>
<p>应用不存在或已下架</p>
</body>
</html>
