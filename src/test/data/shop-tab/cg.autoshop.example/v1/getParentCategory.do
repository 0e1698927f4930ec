{"code":0,"data":[{"name":"Tyres","id":1},{"name":"Oil","id":2}]}
