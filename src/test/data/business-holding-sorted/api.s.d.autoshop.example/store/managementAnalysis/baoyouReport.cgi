{"code":0,"baoyouReport":{"total":1,"pageSize":20,"pageNumber":1,"content":[
{"specification":"195/65R15","baoyouNum":90,"baoyouPercent":"40%","inNum":80,"inPercent":"35%"}]}}
