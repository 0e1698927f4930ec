{"code":0,"data":{"id":66,"state":1,"taxpayerType":1,"invoiceCompanyName":"杭州某某汽车服务有限公司","taxpayerIdentificationNo":"91330106MA2AAAAA0X",
 "openBank":"工商银行文三路支行","account":"4111111111111111","registerAddress":"北京市朝阳区","detailAddress":"文三路100号","registerTel":"13800138000",
 "img1":"https://static.autoshop.example/invoice/licence-old.jpg","img2":"https://static.autoshop.example/invoice/taxpayer.jpg","areaId":110105,"province":"北京市","city":"朝阳区"}}
