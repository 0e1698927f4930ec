{"code":0,"message":"","total":1,"pageSize":10,"pageNumber":1,"data":[{"date":"2026-12-01 09:00:00","memo":"安装收入","type":"1","direction":1,"sn":"T300","amount":15.0}]}
