{"code":0,"data":{"id":65,"state":1,"taxpayerType":2,"invoiceCompanyName":"杭州某某汽车服务有限公司","taxpayerIdentificationNo":"91330106MA2AAAAA0X",
 "img1":"https://static.autoshop.example/invoice/licence.jpg","img2":"https://static.autoshop.example/invoice/taxpayer.jpg"}}
