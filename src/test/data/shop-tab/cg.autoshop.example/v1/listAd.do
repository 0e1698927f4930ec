{"code":0,"data":[{"path":"https://static.autoshop.example/ad/spring.jpg","url":"https://s.d.autoshop.example/ad/spring.html"},
 {"path":"https://static.autoshop.example/ad/oil.jpg","url":"jalnetro://auto_space_shop_goods_detail?productId=501"},
 {"path":"","url":"https://s.d.autoshop.example/ad/none.html"}]}
