{"code":0,"data":[
 {"id":41,"consignee":"张三","phone":"13800138000","address":"文三路100号","isDefault":true,"areaId":330106,"areaName":"浙江省杭州市西湖区"},
 {"id":42,"consignee":"李四","phone":"13900139000","address":"天河路200号","isDefault":false,"areaId":440106,"areaName":"广东省广州市天河区"}]}
