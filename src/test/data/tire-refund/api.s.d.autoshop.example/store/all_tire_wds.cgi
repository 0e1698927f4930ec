{"code":0,"message":"","data":[{"width":[{"value":"205"},{"value":"215"}],"aspectratio":[{"value":"55"}],"rim":[{"value":"16"}],"brands":[{"id":"7","name":"BrandX","image":""}]}]}
