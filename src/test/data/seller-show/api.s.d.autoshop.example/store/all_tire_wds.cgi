{"code":0,"data":[{"width":[{"value":"205"},{"value":"225"}],"aspectratio":[{"value":"55"},{"value":"45"}],"rim":[{"value":"16"},{"value":"17"}],"brands":[{"id":"3","name":"威狮"}]}]}
