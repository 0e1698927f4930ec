{"code":0,"message":"","totalCount":2,"totalPages":1,"pageSize":20,"pageNumber":1,"data":[
 {"barCodes":["BC1","BC2"],"dayStr":"2026-12-01","quantity":2,"tireName":"Tire A 205/55R16","tireSn":"TA"},
 {"barCodes":["BC3"],"dayStr":"2026-12-01","quantity":1,"tireName":"Tire B 215/55R16","tireSn":"TB"}]}
