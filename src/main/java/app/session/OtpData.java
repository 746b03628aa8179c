package app.session; public class OtpData { }
