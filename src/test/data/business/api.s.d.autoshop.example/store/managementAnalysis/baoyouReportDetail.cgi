{"code":0,"baoyouReportDetail":{"total":1,"pageSize":20,"pageNumber":1,"content":[{"name":"Brand X Eco 205/55R16","num":90}]}}
