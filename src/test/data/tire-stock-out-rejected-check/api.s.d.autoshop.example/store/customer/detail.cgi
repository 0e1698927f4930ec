{"code":0,"data":{"name":"Li Lei","telephone":"13800001111","carNumber":"浙A12345","carSortFullName":"VW Golf","carEnginesStr":"1.4T"}}
