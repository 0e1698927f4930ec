{"code":1,"message":"查询失败"}
