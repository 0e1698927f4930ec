{"code":0,"barCode":"123A12345678","tireName":"Tyre 195/65R15","barCodeStatus":2,"errorMessage":"条码已被其他门店入库"}
