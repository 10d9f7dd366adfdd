// Stand-in for the hospital's server, which cannot be had here: `node stubs/server/server.js`.
// It listens on 127.0.0.1 at the app's configured port, keeps its data in memory from seed.json,
// and answers each request from that data, always as {"success": ..., "msg": ..., ...}.
const http = require('http');
const fs = require('fs');
const path = require('path');

const config = fs.readFileSync(path.join(__dirname, '../../src/main/assets/config.properties'), 'utf8');
const setting = (key) => new RegExp('^' + key + '=(.*)$', 'm').exec(config)[1].trim();
const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));

const ok = (answer) => Object.assign({ success: true, msg: '成功' }, answer);
const fail = (msg) => ({ success: false, msg });

const routes = {
  // the doctor's schedule rows in that department
  'GET 776': (q) => {
    const list = db.schedules.filter((s) => s.docId === q.docId && s.depId === q.id);
    return list.length ? ok({ list }) : fail('该医生暂无排班');
  },
  // follow and unfollow a doctor
  'POST 1035': (q) => (db.followed.includes(q.id) ? fail('已关注该医生') : (db.followed.push(q.id), ok())),
  'DELETE 1036': (q) => {
    const at = db.followed.indexOf(q.id);
    return at < 0 ? fail('未关注该医生') : (db.followed.splice(at, 1), ok());
  },
  // cancel a booking: only a plain booking (status 1) can be cancelled, and becomes 退号 (3)
  'DELETE 1028': (q) => {
    const booking = db.bookings.find((b) => b.id === q.id);
    if (!booking) return fail('预约记录不存在');
    if (booking.status !== 1) return fail('该预约不能取消');
    booking.status = 3;
    return ok();
  },
  // a patient's reports of one type within the dates
  'GET 1796': (q) => ok({
    list: db.reports
      .filter((r) => r.name === q.n && r.card === q.c && String(r.tt) === q.tt && r.checkDate >= q.st && r.checkDate <= q.et)
      .map(({ sheetId, sheetName, checkDate }) => ({ sheetId, sheetName, checkDate })),
  }),
  // one report's items as an HTML page
  'GET sheet/getPatSheetHtm': (q) => {
    const report = db.reports.find((r) => r.sheetId === q.sheetId && String(r.tt) === q.sheetType);
    if (!report) return fail('报告单不存在');
    const rows = report.items.map(([name, value]) => `<tr><td>${name}</td><td>${value}</td></tr>`).join('');
    return ok({ obj: `<html><body><h3>${report.sheetName}</h3><table>${rows}</table></body></html>` });
  },
  // the signed-in user's patients, for both patient pickers
  'GET 1201': () => ok({ list: db.patients }),
  // a doctor's consultations
  'GET 1501': (q) => ok({ list: db.consultations.filter((c) => c.doctor_id === q.doctor_id) }),
};

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const match = /^\/([^/]+)\/api\/(.+)$/.exec(url.pathname);
  const route = match && match[1] === setting('hospital_id') && routes[req.method + ' ' + match[2]];
  if (!route) {
    res.writeHead(404, { 'Content-Type': 'text/plain' });
    res.end('not found');
    return;
  }
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(route(Object.fromEntries(url.searchParams))));
}).listen(Number(setting('server_port')), '127.0.0.1', () => console.log('listening'));
