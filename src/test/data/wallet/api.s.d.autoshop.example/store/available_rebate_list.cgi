{"code":0,"message":"","available_rebate":"3.34","pageNumber":1,"pageSize":10,"total":1,"totalPage":1,"data":[{"date":"2026-10-03","type":"月度返利","direction":1,"rebate":3.34,"uuid":"r1"}]}
