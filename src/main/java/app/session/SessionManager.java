package app.session; public class SessionManager { public static SessionManager getInstance(){return null;} }
