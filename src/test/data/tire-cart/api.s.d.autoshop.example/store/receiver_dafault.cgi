{"code":0,"message":"","id":55,"consignee":"王五","phone":"13800000000","areaName":"北京市","address":"长安街1号"}
