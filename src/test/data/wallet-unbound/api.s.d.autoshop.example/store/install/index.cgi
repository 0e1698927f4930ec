{"code":0,"message":"","pastInstallFee":0,"thisMonthInstallFee":0,"point":0,"couponPoint":0,"allRebate":0,"purchaseAccounts":10.0,"cardNumber":null,"isBindBankCard":0}
