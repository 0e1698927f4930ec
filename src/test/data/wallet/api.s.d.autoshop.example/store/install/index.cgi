{"code":0,"message":"","pastInstallFee":1200.5,"thisMonthInstallFee":342.0,"point":56,"couponPoint":3,"allRebate":3.344,"purchaseAccounts":3963.0,"cardNumber":"6222021234567890","isBindBankCard":1}
