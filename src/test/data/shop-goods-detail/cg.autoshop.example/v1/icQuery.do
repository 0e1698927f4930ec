{"code":0,"data":{"id":501,"fullName":"机油 5W-30 4L","price":100.0,"vipPrice":90.0,"marketPrice":120.0,"stock":10,"sales":320,"unit":"桶","vipLevel":"VIP1",
 "productCategoryName":"全合成机油","introductionUrl":"https://s.d.autoshop.example/product/501.html","tel":"4000000000",
 "productImages":["https://static.autoshop.example/p/501.jpg"],
 "specList":[{"name":"规格","values":[{"id":11,"name":"4L","curr":true}]}],
 "prductSiblings":[{"id":501,"specificationValues":[11],"price":100.0,"stock":10,"packageNum":1,"sinceNum":1}]}}
