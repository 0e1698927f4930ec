{"code":0,"baoyouReport":{"total":4,"pageSize":2,"pageNumber":1,"content":[
{"specification":"205/55R16","baoyouNum":140,"baoyouPercent":"60%","inNum":120,"inPercent":"55%"},
{"specification":"225/45R17","baoyouNum":60,"baoyouPercent":"26%","inNum":0,"inPercent":"0%"}]}}
