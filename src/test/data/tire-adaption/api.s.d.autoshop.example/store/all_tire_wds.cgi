{"code":0,"data":[{"width":[{"value":"195"},{"value":"205"}],"aspectratio":[{"value":"55"},{"value":"65"}],"rim":[{"value":"15"},{"value":"16"}],"brands":[]}]}
