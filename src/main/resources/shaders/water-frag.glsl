#version 150
// Water: two scrolling normal-map samples perturb the normal; deep/sky colour by view angle, plus a sun glint.
in vec3 v_Pos, v_Normal;
in vec2 v_UV;
uniform sampler2D uni_texture0;
uniform float uni_phase;
uniform vec3 uni_lookVec;
out vec4 out_Color;
void main() {
    float t = uni_phase * 4.0;
    vec3 m = texture(uni_texture0, v_UV * 4.0 + vec2(t, t * 0.5)).rgb
           + texture(uni_texture0, v_UV * 4.0 + vec2(-t * 0.7, t)).rgb - 1.0;
    // tangent space of the plane: u along +X, v along -Z, normal +Y
    vec3 n = normalize(normalize(v_Normal) * m.z + vec3(m.x, 0.0, -m.y));
    vec3 V = normalize(uni_lookVec - v_Pos);
    float f = pow(1.0 - max(dot(V, n), 0.0), 3.0);
    vec3 L = normalize(vec3(0.3, 0.5, -1.0));
    out_Color = vec4(mix(vec3(0.0, 0.15, 0.25), vec3(0.6, 0.8, 1.0), f)
                   + pow(max(dot(n, normalize(L + V)), 0.0), 200.0), 1.0);
}
