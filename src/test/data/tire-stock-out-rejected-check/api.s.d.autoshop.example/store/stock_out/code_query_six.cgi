{"code":0,"barCode":"B1234567890","tireSn":"ts-205","tireName":"Tyre 205/55R16","barCodeStatus":1,"stockQuantity":4}
