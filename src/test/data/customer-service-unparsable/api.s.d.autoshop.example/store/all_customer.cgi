<html>busy</html>
