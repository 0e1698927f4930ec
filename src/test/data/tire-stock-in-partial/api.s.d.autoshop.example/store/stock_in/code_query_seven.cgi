{"code":0,"barCode":"A1234567890","tireName":"Tyre 205/55R16","barCodeStatus":1}
