-- Stand-in for the school's XMPP server (Debian's prosody): domain acmeedu.example, MUC muc.acmeedu.example, on 127.0.0.1:5222.
-- stubs/start runs it with PV_RUN=stubs/run (data, log, pid) and creates the teacher accounts t<teaid> (seed.json "teachers"),
-- password "t<teaid>" (e.g. t5001 / t5001), the bots voice@, muchis@, meeting@ (password "bot"),
-- and the seed parents p<patid> (password md5(patid), lowercase hex, as the app logs in); others register in-band as the app does.
run_as_root = true
certificates = ENV_PV_RUN
data_path = ENV_PV_RUN .. "/prosody"
log = { info = ENV_PV_RUN .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = {}
s2s_ports = {}
component_ports = {}
modules_enabled = { "roster", "saslauth", "disco", "private", "vcard", "ping", "register", "offline", "time", "version" }
modules_disabled = { "s2s", "tls" }
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
c2s_stanza_size_limit = 16 * 1024 * 1024

VirtualHost "acmeedu.example"

Component "muc.acmeedu.example" "muc"
	restrict_room_creation = false
	muc_room_default_public = true
	muc_room_default_persistent = true -- the app's room config asks for it; a first join with a password sets that password
	muc_room_locking = false
