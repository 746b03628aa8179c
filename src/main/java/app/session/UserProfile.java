package app.session; public class UserProfile { }
