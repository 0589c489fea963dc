<!DOCTYPE html>
<html lang="zh-CN">
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1">
    <title>扫码付款</title>
</head>
<body>
<#if errorMsg??>
<div id="error" data-error="${errorMsg}">
    <h2 id="errorPay"></h2>
    <p id="errorText"></p>
</div>
<script>
    var error = JSON.parse(document.getElementById('error').dataset.error);
    document.getElementById('errorPay').textContent = error.error_pay;
    document.getElementById('errorText').textContent = error.error_msg;
</script>
<#else>
<h2 id="head"></h2>
<p>商户：<span id="merchant"></span></p>
<input id="amount" type="number" step="0.01" min="0.01" placeholder="付款金额（元）">
<button id="pay">付款</button>
<p id="message"></p>
<script>
    fetch('/qrcode/getInfo').then(function (r) { return r.json(); }).then(function (res) {
        document.getElementById('head').textContent = res.data.storeHead || '';
        document.getElementById('merchant').textContent = res.data.storeName || res.data.merchantName;
    });
    document.getElementById('pay').onclick = function () {
        fetch('/qrcode/toPay', {
            method: 'POST',
            headers: {'Content-Type': 'application/json'},
            body: JSON.stringify({totalFee: document.getElementById('amount').value})
        }).then(function (r) { return r.json(); }).then(function (res) {
            if (res.code === 0 && res.data.prepay_url) {
                location.href = res.data.prepay_url;
            } else {
                document.getElementById('message').textContent = res.code === 0 ? res.data.error_msg : res.message;
            }
        });
    };
</script>
</#if>
</body>
</html>
